#!/usr/bin/env python3
"""Finds which sources compile yet and writes the rest into pom.xml's compiler excludes.

Tests that don't compile against what compiles go into the test excludes the same way.

Compiles every source of src/main/java, stubs/java and stubs/server/src (plus the R.java that
scripts/android-prep.sh made under target/) with no source path, drops each file javac reports an
error in, and repeats until what is left compiles. Split pieces A.N.java are always left out.
Run `mvn -q generate-sources` first (it makes R.java and unpacks the AARs' classes).
"""
import os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs/java', 'stubs/server/src']
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout'],
                    capture_output=True, text=True, check=True).stdout
cp = re.sub(r'\x1b\[[0-9;]*m', '', cp).strip()
cp = ':'.join(p for p in cp.split(':') if p and not p.endswith('.aar')) + ':target/aar-classes'
piece = re.compile(r'\.\d+\.java$')
files, excluded = [], []
for root in ROOTS:
    for d, _, names in os.walk(root):
        for n in names:
            if n.endswith('.java'):
                (excluded if piece.search(n) else files).append(os.path.join(d, n))
gen = [os.path.join(d, n) for d, _, ns in os.walk('target/generated-sources/r') for n in ns if n.endswith('.java')]
err = re.compile(r'^(.+\.java):\d+: error:')
classes = tempfile.mkdtemp()


def compile_all(files, extra, classpath):
    """Drops the files javac reports errors in until the rest compiles; returns (kept, dropped)."""
    dropped = []
    while True:
        subprocess.run(['rm', '-rf', classes])
        os.makedirs(classes)
        with open(classes + '.args', 'w') as f:
            f.write('\n'.join(files + extra))
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-Xmaxerrs', '1000000',
                            '-XDshould-stop.ifError=FLOW', '-implicit:none', '-sourcepath', '', '-d', classes,
                            '-cp', classpath, '@' + classes + '.args'], capture_output=True, text=True)
        bad = {m.group(1) for line in r.stderr.splitlines() for m in [err.match(line)] if m} & set(files)
        print(f'{len(files)} compiling, {len(bad)} with errors', file=sys.stderr)
        if r.returncode == 0 or not bad:
            if r.returncode != 0:
                print(r.stderr[-3000:], file=sys.stderr)
            return files, dropped
        files = [f for f in files if f not in bad]
        dropped += sorted(bad)


files, dropped = compile_all(files, gen, cp)
excluded += dropped
main_classes = classes + '.main'
subprocess.run(['rm', '-rf', main_classes])
os.rename(classes, main_classes)
tests = [os.path.join(d, n) for d, _, ns in os.walk('src/test/java') for n in ns if n.endswith('.java')]
_, test_excluded = compile_all(tests, [], cp + ':' + main_classes)
subprocess.run(['rm', '-rf', classes, classes + '.args', main_classes])

def rel(p):
    for root in ROOTS:
        if p.startswith(root + '/'):
            return p[len(root) + 1:]
    return p
lines = ''.join(f'            <exclude>{rel(p)}</exclude>\n' for p in sorted(excluded, key=rel))
pom = open('pom.xml').read()
pom = re.sub(r'(<!--EXCLUDES-->\n).*?(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
test_lines = ''.join(f'            <testExclude>{p[len("src/test/java/"):]}</testExclude>\n' for p in sorted(test_excluded))
pom = re.sub(r'(<!--TEST-EXCLUDES-->\n).*?(\s*</testExcludes>)', lambda m: m.group(1) + test_lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(files)} sources compile, {len(excluded)} excluded; {len(test_excluded)} tests excluded', file=sys.stderr)

#!/usr/bin/env python3
"""Finds which sources compile yet and writes the rest into pom.xml's compiler excludes.

Compiles every source of src/main/java, stubs/java and stubs/server/src (plus the R.java that
scripts/android-prep.sh made under target/) with no source path, drops each file javac reports an
error in, and repeats until what is left compiles. Split pieces A.N.java are always left out.
Run `mvn -q generate-sources` first (it makes R.java and unpacks the AARs' classes).
"""
import os, re, subprocess, sys, tempfile

ROOTS = ['src/main/java', 'stubs/java', 'stubs/server/src']
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
cp = subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=/dev/stdout'],
                    capture_output=True, text=True, check=True).stdout.strip()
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
while True:
    out = tempfile.mkdtemp()
    with open(os.path.join(out, 'args'), 'w') as f:
        f.write('\n'.join(files + gen))
    r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-proc:none', '-Xmaxerrs', '1000000',
                        '-XDshould-stop.ifError=FLOW', '-implicit:none', '-sourcepath', '', '-d', out,
                        '-cp', cp, '@' + os.path.join(out, 'args')], capture_output=True, text=True)
    subprocess.run(['rm', '-rf', out])
    bad = {m.group(1) for line in r.stderr.splitlines() for m in [err.match(line)] if m}
    bad &= set(files)
    print(f'{len(files)} compiling, {len(bad)} with errors', file=sys.stderr)
    if r.returncode == 0 or not bad:
        if r.returncode != 0:
            print(r.stderr[-3000:], file=sys.stderr)
        break
    files = [f for f in files if f not in bad]
    excluded += sorted(bad)

def rel(p):
    for root in ROOTS:
        if p.startswith(root + '/'):
            return p[len(root) + 1:]
    return p
lines = ''.join(f'            <exclude>{rel(p)}</exclude>\n' for p in sorted(excluded, key=rel))
pom = open('pom.xml').read()
pom = re.sub(r'(<!--EXCLUDES-->\n).*?(\s*</excludes>)', lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
open('pom.xml', 'w').write(pom)
print(f'{len(files)} sources compile, {len(excluded)} excluded', file=sys.stderr)
